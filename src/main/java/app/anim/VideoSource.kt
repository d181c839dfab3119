package app.anim

/**
 * What the player is asked to play: a list of files ([FileList]), an external URI ([OpenWithUri])
 * or a stream ([StreamSource]).
 */
sealed interface VideoSource
