package app.message

/** The payload of a message sent with AddressUtil.sendMessageWithBytes: a time and its bytes. */
class MessageExtras(val timeInMs: Long, val bytes: ByteArray)
