package models

/** One page of the older intro screen: title, text and image. */
data class IntroPage(val title: String, val text: String, val image: Int)
