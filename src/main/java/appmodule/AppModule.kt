package appmodule

import android.content.Context

/** The application context that every binding of the singleton component is built from. */
class AppModule(@JvmField val context: Context)
