/*
 * Classifies ad markup by lowercasing it once and testing it in a fixed order: playable keywords
 * first, then interactive keywords or touch/pointer listener registration, then short markup that
 * loads an external http script. The first match wins, so markup with both playable and
 * interactive markers is reported as LIKELY_PLAYABLE, and markup with no match returns
 * CreativeClassification.NONE.
 */
package ads.web

import creative.CreativeClassification
import creative.CreativeType
import creative.DetectionSource
import java.util.Locale

/**
 * Heuristic classifier that estimates from ad markup (ADM) whether a creative is playable or interactive HTML.
 */
object PlayableAdDetector {

    /**
     * The keyword lists are lowercased once at init because classify lowercases its input;
     * mixed-case entries such as requestAnimationFrame would otherwise never match.
     */
    val PLAYABLE_KEYWORDS = listOf(
        "appdata.playable",
        "\"type\":\"p\"",
        "playable_click",
        "engaged_click_tracker",
        "tmlPlay",
        "window.dapi",
        "playable.js",
        "asset_provider=luna",
        "af_ad_type=playable",
        "af_ad_format=playable",
        "game.js",
        "playableInteraction",
        "playablefactory"
    ).map { it.lowercase(Locale.ROOT) }

    val INTERACTIVE_KEYWORDS = listOf(
        "<canvas",
        "webgl",
        "requestAnimationFrame",
        "ontouchstart",
        "phaser",
        "pixi",
        "cocos",
        "createjs",
        "playcanvas",
        "three.js",
        "bamAdConfig"
    ).map { it.lowercase(Locale.ROOT) }

    val TOUCH_LISTENER_PATTERNS = listOf(
        Regex("addEventListener\\s*\\(\\s*[\"'`]?(touch|pointer)", RegexOption.IGNORE_CASE)
    )

    val EXTERNAL_SCRIPT_PATTERN = Regex(
        "<script[^>]*src\\s*=\\s*[\"']?http",
        RegexOption.IGNORE_CASE
    )

    fun classify(adm: String): CreativeClassification {
        val text = adm.lowercase(Locale.ROOT)
        val evidence = DetectionSource.ADM_HINT
        // Strong playable markers
        if (PLAYABLE_KEYWORDS.any { it in text }) {
            return CreativeClassification(CreativeType.LIKELY_PLAYABLE, evidence)
        }

        // Strong interactive-HTML markers
        if (INTERACTIVE_KEYWORDS.any { it in text } ||
            TOUCH_LISTENER_PATTERNS.any { it.containsMatchIn(text) }
        ) {
            return CreativeClassification(CreativeType.INTERACTIVE_HTML, evidence)
        }

        // Short markup that loads an external script
        if (text.length <= 1500 && EXTERNAL_SCRIPT_PATTERN.containsMatchIn(text)) {
            return CreativeClassification(CreativeType.INTERACTIVE_HTML, evidence)
        }
        return CreativeClassification.NONE
    }
}
