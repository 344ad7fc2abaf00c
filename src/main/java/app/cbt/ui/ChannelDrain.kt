@file:JvmName("ChannelDrain")

package app.cbt.ui

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Takes one queued element from [channel] without waiting. Returns false once nothing is queued,
 * so `while (poll(channel)) {}` empties it. tryReceive has no Java-callable name.
 */
fun poll(channel: ReceiveChannel<*>): Boolean = channel.tryReceive().isSuccess
