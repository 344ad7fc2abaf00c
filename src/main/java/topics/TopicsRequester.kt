package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import f0.j_2
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.ArrayList

abstract class f_2(mTopicsManager: TopicsManager) {
    @JvmField
    val a: TopicsManager = mTopicsManager

    open suspend fun b(request: a_2): b_2 {
        val getTopicsRequest = a(request)
        // Suspends until the callback built from the continuation resumes it; cancelling the
        // caller cancels the wait.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            a.getTopics(getTopicsRequest, f0.e_2(0), continuation.asOutcomeReceiver())
        }
        val result = ArrayList<c_2>()
        // Each topic becomes a c_2 of id, taxonomy version and model version; no topics gives an
        // empty list.
        for (topic in response.topics) {
            val topicId = topic.topicId
            val modelVersion = topic.modelVersion
            result.add(c_2(topicId, topic.taxonomyVersion, modelVersion))
        }
        return b_2(result)
    }

    open fun a(request: a_2): GetTopicsRequest {
        val build = j_2.g(j_2.f()).setAdsSdkName(request.adsSdkName)
            .setShouldRecordObservation(request.shouldRecordObservation).build()
        return build
    }
}
