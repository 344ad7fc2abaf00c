package app.cbt.ui

import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.jalsanix.cbt.MainActivity

/**
 * Opens Google credential selection through the credential manager and links the chosen account.
 * On success it marks initial setup as not completed, shows the returned message and resets
 * onboarding; failures return to the login screen with a message.
 */
suspend fun MainActivity.signInWithGoogle(serverClientId: String) {
    try {
        val googleIdOption = GetSignInWithGoogleOption.Builder(serverClientId)
            .setNonce(generateNonce())
            .build()

        val request = GetCredentialRequest(listOf(googleIdOption))
        val result = credentialManager.getCredential(context = this, request = request)
        val credential = result.credential

        // createFrom only accepts a Google ID token credential, so any other credential ends in
        // the generic catch below, which shows this message.
        if (
            credential !is CustomCredential ||
            credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            throw IllegalStateException("Google 계정 정보를 확인하지 못했습니다.")
        }

        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)

        showLoading("Google 계정과 학습기록을 연결하고 있습니다.", null)
        // The token exchange is a network call, so it runs on the IO dispatcher. Its returned text
        // is shown to the user.
        val message: String = withContext(Dispatchers.IO) {
            api.exchangeGoogleAccount(googleIdTokenCredential.idToken)
        }

        // The flag is cleared before resetOnboarding so the linked account goes through setup
        // again.
        store.prefs.edit().putBoolean("initial_setup_completed", false).apply()
        showToast(message)
        resetOnboarding(showAuthChooser = true)

    } catch (error: GetCredentialException) {
        showLogin(
            message = "선택할 수 있는 Google 계정을 찾지 못했습니다. 기기에 Google 계정을 추가한 뒤 다시 시도해 주세요.",
            forceGoogle = false
        )
    } catch (error: CancellationException) {
        // A closed screen cancels the scope: the cancellation goes on up, with no login screen.
        throw error
    } catch (error: Exception) {
        showLogin(
            message = error.message ?: "Google 로그인을 완료하지 못했습니다.",
            forceGoogle = false
        )
    }
}

/** Launch block for Java callers (DialogClickHandler): runs signInWithGoogle with the client id. */
class GoogleSignInJob(private val clientId: String, private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = activity.signInWithGoogle(clientId)
}
