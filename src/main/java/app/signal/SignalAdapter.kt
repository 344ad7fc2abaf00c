/*
 * Routes many unrelated callback interfaces through one object whose single untyped delegate field
 * decides what each method acts on: a cache directory, an ad-loading adapter, a remote listener, a
 * fragment manager, a state flow, a coroutine continuation or a sign-in store. Each method casts
 * the delegate to the type it needs, so an instance only works with the methods that match what it
 * was built with. The cache path hashes keys into file names, writes through a temporary file and
 * then trims the directory by age and total size. The companion lazily creates and keeps an
 * instance backed by sign-in storage.
 */
package app.signal

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.GetCredentialException
import android.widget.ImageView
import app.cbt.session.TaskRunnable
import app.cbt.session.h0_2
import app.cbt.ui.FileModifiedComparator
import app.cbt.ui.RetentionPolicy
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.internal.ads.aa1
import com.google.android.gms.internal.ads.bn
import com.google.android.gms.internal.ads.dy
import com.google.android.gms.internal.ads.k10
import com.google.android.gms.internal.ads.nb
import com.google.android.gms.internal.ads.ob
import com.google.android.gms.internal.ads.tu
import com.google.android.gms.internal.ads.zl
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dynamic.ObjectWrapper
import androidx.credentials.GetCredentialResponse
import androidx.fragment.app.FragmentController
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import z2.r_2

class SignalAdapter : b5.a_2, k10, nb, CredentialManagerCallback<GetCredentialResponse, GetCredentialException>, aa1<l3.m_2>, RemoteCall<o4.d, TaskCompletionSource<*>>, ActivityResultCallback<ActivityResult> {

  constructor(delegate: Any?) {
    this.delegate = delegate
  }

  /**
   * The first argument is discarded; only the second is stored.
   */
  constructor(ignored: Any?, delegate: Any?) {
    this.delegate = delegate
  }

  constructor() {
  }

  /**
   * Its runtime type must match the cast in whichever method is called, or that call throws
   * ClassCastException.
   */
  @JvmField var delegate: Any? = null

  /**
   * Hashes the key with SHA-256 and hex-encodes all 32 bytes, so every key maps to a 64-character
   * name plus ".bin" inside the delegate directory. Equal keys always give the same file.
   */
  fun cacheFileFor(key: String): File {
    val md = MessageDigest.getInstance("SHA-256")
    val raw = md.digest(key.toByteArray(Charsets.UTF_8))
    val fileName = buildString {
      raw.forEach { append("%02x".format(it)) }
    }
    return File(delegate as File, "$fileName.bin")
  }

  // Removes expired entries, then the oldest files until the directory holds at most 96 MiB.
  fun trimCache(now: Long) {
    val dir = delegate as File
    // Any I/O or security exception is swallowed, leaving the cache partly trimmed.
    runCatching {
      if (!dir.isDirectory) {
        return
      }
      (dir.listFiles()?.filter { it.isFile && !it.name.endsWith(".tmp") } ?: emptyList<File>())
        .filter { RetentionPolicy.extendByRetention(it.lastModified()) <= now }
        .forEach { it.delete() }

      // The directory is listed again so files removed by the first pass no longer count toward
      // the total.
      val files = (dir.listFiles()?.filter { it.isFile }?.sortedWith(FileModifiedComparator()) ?: emptyList())
      var total = files.sumOf { it.length() }
      for (file in files) {
        if (total <= 100663296L) {
          break
        }
        val length = file.length()
        // The total only drops when the delete succeeds, so an undeletable file keeps counting and
        // the loop moves on to the next one.
        if (file.delete()) {
          total -= length
        }
      }
    }
  }

  override fun u(result: l3.m_2) {

    e3.i_2.a("Initialized webview successfully for SDKCore.")

    // The same flag is read in the failure path, where it also gates retries.
    val scarLoggingEnabled = r_2.e.c.a(zl.eb) as Boolean
    if (scarLoggingEnabled) {
      val adapter = delegate as l3.i_2
      h0_2.E(adapter.u, "sgs", Pair("se", "query_g"), Pair("ad_format", "BANNER"), Pair("rtype", Integer.toString(6)), Pair("scar", "true"), Pair("sgi_rn", Integer.toString(adapter.M.get())))
      // Setting this marks a success, which stops any further retry in the failure path.
      adapter.L.set(true)
    }
  }

  override fun A(t: Throwable) {
    y2.k_2.C.h.d("SignalGeneratorImpl.initializeWebViewForSignalCollection", t)
    val adapter = delegate as l3.i_2
    h0_2.E(adapter.u, "sgf", Pair("sgf_reason", t.message), Pair("se", "query_g"), Pair("ad_format", "BANNER"), Pair("rtype", Integer.toString(6)), Pair("scar", "true"), Pair("sgi_rn", Integer.toString(adapter.M.get())))
    e3.i_2.d("Failed to initialize webview for loading SDKCore. ", t)
    val ednRetryEnabled = r_2.e.c.a(zl.eb) as Boolean
    // Because of short-circuiting, the counter only advances when the flag is on and no success
    // was recorded. With a limit of 2, failures seen at counts 0 and 1 retry, and the one at 2
    // does not.
    if (ednRetryEnabled && !adapter.L.get() && adapter.M.getAndIncrement() < (r_2.e.c.a(zl.fb) as Int)) {
      adapter.a4()
    }
  }

  /**
   * This and the next two methods forward to the remote listener when the delegate is non-null and
   * log a RemoteException instead of rethrowing it.
   */
  override fun J(response: Bundle?) {
    try {
      (delegate as a3.g_2?)?.J(response)
    } catch (e: RemoteException) {
      e3.i_2.d("RemoteException in onError", e)
    }
  }

  override fun P(response: Bundle?) {
    try {
      (delegate as a3.g_2?)?.P(response)
    } catch (e: RemoteException) {
      e3.i_2.d("RemoteException in onShown", e)
    }
  }

  override fun l0(response: Bundle?) {
    try {
      (delegate as a3.g_2?)?.l0(response)
    } catch (e: RemoteException) {
      e3.i_2.d("RemoteException in onDismissed", e)
    }
  }

  /**
   * All arguments are ignored; the call only passes through to the delegate's listener if one is
   * set.
   */
  override fun i(placementId: String?, itemCount: Int, title: String?, isEmpty: Boolean) {
    (delegate as c3.d).m?.w0()
  }

  /**
   * Parcels are read in write order, so the callback binder has to be written before the
   * description; the parcel is then sent with call code 3.
   */
  override fun accept(value: o4.d, processor: TaskCompletionSource<*>) {
    val callback = o4.a_2(processor, 1)
    val service = value.t() as o4.k_2
    val description = delegate as t3.h
    service.Z(service.W().apply {
      writeStrongBinder(callback)
      o4.h.c(this, description)
    }, 3)
  }

  fun dispatchLoad() {
    (delegate as FragmentController).m.L()
  }

  override fun p(response: ob) {
    (delegate as dy).b(response)
  }

  /**
   * StateFlow collection never finishes normally, which is why this returns Nothing and only ends
   * by cancellation or an exception.
   */
  suspend fun runSuspend(collector: FlowCollector<Any?>): Nothing {
    (delegate as MutableStateFlow<*>).collect(collector)
  }

  /**
   * Nothing happens when either the delegate's media target or the scale type is null.
   */
  fun setMediaViewScaleType(type: ImageView.ScaleType?) {
    val mediaDelegate = (delegate as j3.d).k
    if (mediaDelegate != null && type != null) {
      try {
        mediaDelegate.z0(ObjectWrapper(type))
      } catch (e: RemoteException) {
        e3.i_2.d("Unable to call setMediaViewImageScaleType on delegate", e)
      }
    }
  }

  override fun onError(error: GetCredentialException) {
    val p = delegate as CancellableContinuation<GetCredentialResponse>
    // The isActive check keeps an already cancelled or completed continuation from being resumed.
    if (p.isActive) p.resumeWith(Result.failure(error))
  }

  override fun onResult(result: GetCredentialResponse) {
    val p = delegate as CancellableContinuation<GetCredentialResponse>
    if (p.isActive) p.resumeWith(Result.success(result))
  }

  fun incrementTableIds(tableIds: Set<Int>) {
    if (!tableIds.isEmpty()) {
      val provider = delegate as MutableStateFlow<Any?>
      // Builds a copy with each index in the set bumped by one, e.g. [0,2,5] with {1} gives
      // [0,3,5]; indexes outside the array are ignored. If another writer changed the value first,
      // compareAndSet fails and the copy is rebuilt.
      do {
        var value = provider.value
        val array = value as IntArray
        val updated = IntArray(array.size) { i ->
          if (tableIds.contains(i)) array[i] + 1 else array[i]
        }
        if (value == null) {
          value = null
        }
      } while (!provider.compareAndSet(value, updated))
    }
  }

  override fun onActivityResult(result: ActivityResult) {
    val fragmentManager = delegate as FragmentManager
    // Each result consumes the oldest queued launch record, even when its fragment can no longer
    // be found.
    val launchedInfo = fragmentManager.C.pollFirst()
    if (launchedInfo == null) {
      Log.w("FragmentManager", "No IntentSenders were started for $this")
      return
    }
    val who = launchedInfo.j
    val requestCode = launchedInfo.k
    val fragment = fragmentManager.c.p(who)
    if (fragment == null) {
      Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
      return
    }
    fragment.o(requestCode, result.resultCode, result.data)
  }

  companion object {
    @JvmField
    var instance: SignalAdapter? = null

    @JvmStatic
    fun startInit(context: Context, request: s2.f_2, callback: o3.a_2) {
      // Runs before the flags below are read.
      zl.a(context)

      // When both flags are on, initialization runs on the background executor; otherwise it runs
      // on the calling thread.
      if (bn.j.r() as Boolean && r_2.e.c.a(zl.Cc) as Boolean) {
        e3.b_2.b.execute(TaskRunnable(8, context, request, callback))
        return
      }
      tu(0, context, request.a).q(callback)
    }

    // Writes through a temporary file and trims the cache afterwards; entries over 12 MiB are skipped.
    @JvmStatic
    fun writeCacheFile(adapter: SignalAdapter, key: String, data: ByteArray) {
      val now = System.currentTimeMillis()
      val dir = adapter.delegate as File
      runCatching {
        // Empty data, data over the size limit, or a directory that can't be created all abort the
        // write with no file touched.
        if (data.isEmpty() || data.size > 12582912 || !dir.exists() && !dir.mkdirs()) {
          return
        }
        val target = adapter.cacheFileFor(key)
        val tmp = File(dir, target.name + ".tmp")
        FileOutputStream(tmp).use { it.write(data) }
        tmp.setLastModified(now)
        // On every failed step the temporary file is removed, so only a completed rename leaves
        // data at the target name.
        if (target.exists() && !target.delete()) {
          tmp.delete()
          return
        }
        if (!tmp.renameTo(target)) {
          tmp.delete()
          return
        }
        // Trimming runs only after a successful write, using the same timestamp that was stamped
        // on the new file.
        adapter.trimCache(now)
        true
      }.getOrDefault(false)
    }

    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): SignalAdapter {
      val applicationContext = context.applicationContext
      return synchronized(SignalAdapter::class.java) {
        var result = instance
        if (result == null) {
          result = SignalAdapter()
          val storage = Storage.a(applicationContext)
          result.delegate = storage
          storage.b()
          val s = storage.d("defaultGoogleSignInAccount")
          // With a stored default account, its options are read from a key derived from it and
          // parsed, and malformed JSON is ignored.
          if (!TextUtils.isEmpty(s)) {
            val s2 = storage.d(Storage.f("googleSignInOptions", s))
            if (s2 != null) {
              try {
                GoogleSignInOptions.b(s2)
              } catch (e: JSONException) {
              }
            }
          }

          instance = result
        }
        result
      }
    }
  }

  @Synchronized
  fun clearPrefs() {
    val storage = delegate as Storage
    val lock = storage.a
    // The storage lock is held around the clear and released in finally even if the editor throws;
    // apply commits the change asynchronously.
    lock.lock()
    try {
      storage.b.edit().clear().apply()
    } finally {
      lock.unlock()
    }
  }
}
