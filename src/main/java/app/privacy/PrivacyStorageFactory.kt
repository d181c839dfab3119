package app.privacy

import android.content.Context

/**
 * Creates a [SerializerHolder] for the given context.
 */
object PrivacyStorageFactory : (Context) -> SerializerHolder {
    /**
     * Returns a new holder on every call; nothing is cached here.
     */
    override fun invoke(context: Context): SerializerHolder = SerializerHolder(context)
}
