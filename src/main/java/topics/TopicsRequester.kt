/*
 * Adapts the Jetpack Topics request and response types to the platform TopicsManager. getTopics
 * converts the request, suspends until the platform callback delivers a result or error, then
 * copies each returned topic into the Jetpack Topic type.
 */
package topics

import android.adservices.topics.TopicsManager
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.Topic
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.ArrayList

abstract class TopicsRequester(mTopicsManager: TopicsManager) {
    @JvmField
    val topicsManager: TopicsManager = mTopicsManager

    open suspend fun getTopics(request: GetTopicsRequest): GetTopicsResponse {
        val getTopicsRequest = convertRequest(request)
        // Runnable::run delivers the callback on whichever thread the platform uses, and
        // asOutcomeReceiver resumes the coroutine with either the response or the thrown error.
        val response = suspendCancellableCoroutine<android.adservices.topics.GetTopicsResponse> { continuation ->
            topicsManager.getTopics(getTopicsRequest, Runnable::run, continuation.asOutcomeReceiver())
        }
        val result = ArrayList<Topic>()
        // Each topic becomes a Topic of taxonomy version, model version and id; no topics gives an
        // empty list.
        for (topic in response.topics) {
            result.add(Topic(topic.taxonomyVersion, topic.modelVersion, topic.topicId))
        }
        return GetTopicsResponse(result)
    }

    /**
     * Only the SDK name and the record-observation flag are carried over to the platform request.
     */
    open fun convertRequest(request: GetTopicsRequest): android.adservices.topics.GetTopicsRequest {
        return android.adservices.topics.GetTopicsRequest.Builder().setAdsSdkName(request.adsSdkName)
            .setShouldRecordObservation(request.shouldRecordObservation).build()
    }
}
