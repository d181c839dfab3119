package app.browser

import android.content.Context
import app.facebook.FacebookViewModel

/** Shows the view model's messages until the calling coroutine is cancelled. */
internal suspend fun collectMessages(viewModel: FacebookViewModel, context: Context): Nothing =
    viewModel.messages.collect(EventCollector(context, 0))

/** Reports missing connectivity until the calling coroutine is cancelled. */
internal suspend fun collectNoInternetEvents(viewModel: FacebookViewModel, context: Context): Nothing =
    viewModel.noInternetEvents.collect(EventCollector(context, 1))
