/*
 * Only the tweet id varies: the path and the features, fieldToggles and variables parameters are
 * fixed, percent-encoded JSON, so buildTweetUrl("123") ends in variables that decode to
 * {"tweetId":"123","withCommunity":false,...}.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

/**
 * Builds the GraphQL TweetResultByRestId URL for a tweet id. The id goes unescaped into the
 * already URL-encoded variables JSON. baseUrl is settable so a run can point it at a local server.
 */
object TwitterGraphqlUrlBuilder {
    /**
     * A process-wide var that any caller can change, and every URL built after the change uses the
     * new base.
     */
    @JvmStatic
    var baseUrl: String = "https://api.twitter.com/"

    fun buildTweetUrl(tweetId: String): String =
        baseUrl + "graphql/2ICDjqPd81tulZcYrtpTuQ/TweetResultByRestId?features=%7B%22creator_subscriptions_tweet_preview_api_enabled%22%3Atrue%2C%22tweetypie_unmention_optimization_enabled%22%3Atrue%2C%22responsive_web_edit_tweet_api_enabled%22%3Atrue%2C%22graphql_is_translatable_rweb_tweet_is_translatable_enabled%22%3Atrue%2C%22view_counts_everywhere_api_enabled%22%3Atrue%2C%22longform_notetweets_consumption_enabled%22%3Atrue%2C%22responsive_web_twitter_article_tweet_consumption_enabled%22%3Afalse%2C%22tweet_awards_web_tipping_enabled%22%3Afalse%2C%22freedom_of_speech_not_reach_fetch_enabled%22%3Atrue%2C%22standardized_nudges_misinfo%22%3Atrue%2C%22tweet_with_visibility_results_prefer_gql_limited_actions_policy_enabled%22%3Atrue%2C%22longform_notetweets_rich_text_read_enabled%22%3Atrue%2C%22longform_notetweets_inline_media_enabled%22%3Atrue%2C%22responsive_web_graphql_exclude_directive_enabled%22%3Atrue%2C%22verified_phone_label_enabled%22%3Afalse%2C%22responsive_web_media_download_video_enabled%22%3Afalse%2C%22responsive_web_graphql_skip_user_profile_image_extensions_enabled%22%3Afalse%2C%22responsive_web_graphql_timeline_navigation_enabled%22%3Atrue%2C%22responsive_web_enhance_cards_enabled%22%3Afalse%7D&fieldToggles=%7B%22withArticleRichContentState%22%3Afalse%7D&variables=%7B%22tweetId%22%3A%22" + tweetId + "%22%2C%22withCommunity%22%3Afalse%2C%22includePromotedContent%22%3Afalse%2C%22withVoice%22%3Afalse%7D"
}
