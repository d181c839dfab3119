/*
 * Decides whether a piece of text, such as a search query, URL or bare domain, looks like adult
 * content, using only in-process word lists and regexes. The single entry point lowercases the
 * input and collapses its whitespace. It then runs a chain of checks and returns true at the first
 * hit: hostname suffix and keyword checks when the text is a single URL-like token, substring
 * scans for long domain keywords and long phrases, structural URL regexes, a whole-word regex over
 * adultWords, and finally per-token leetspeak and repeated-letter normalization. The filtered
 * lists and the combined keyword regex are built lazily on first use and then reused. Apart from
 * that one-time setup, calls share no mutable state, so the result depends only on the input
 * string.
 */
package content.filter

import android.net.Uri

/**
 * Local detector for adult/porn content.
 */
object AdultContentDetector {

    /**
     * Collapses tabs, newlines and repeated spaces to one space so that multi-word phrases such as
     * "blow job" still match as substrings. It also keeps the single-space test that decides
     * whether a host is extracted consistent.
     */
    private val whitespaceRegex = Regex("\\s+")

    // Characters that split the text into tokens
    private val separatorRegex = Regex("[\\s/?&=#:_\\-,;\"'()]+")

    // Runs of three or more identical characters
    private val repeatedCharsRegex = Regex("(.)\\1{2,}")

    // =========================================================================
    // Blocked phrases — matched as substrings of the normalized text
    // (only those longer than five characters)
    // =========================================================================

    private val adultPhrases: List<String> = listOf(
        // Major brands / platforms
        "pornhub", "xvideos", "xhamster", "brazzers", "bangbros", "naughtyamerica",
        "realitykings", "digitalplayground", "evilangel", "wicked",
        "private.com", "kink.com", "vixen.com", "tushy.com", "blacked.com",
        "deeper.com", "onlyfans", "chaturbate", "stripchat", "livejasmin",
        "camsoda", "myfreecams", "bongacams", "manyvids", "clips4sale",
        "fancentro",

        // Explicit sex acts / body terms
        "blowjob", "blow job", "handjob", "hand job", "footjob", "foot job",
        "rimjob", "rim job", "boobjob", "tittyjob", "titjob",
        "creampie", "cream pie", "cumshot", "cum shot", "facial cumshot",
        "bukkake", "gangbang", "gang bang", "threesome", "foursome", "moresome",
        "deepthroat", "deep throat", "throatfuck", "throat fuck",
        "facefuck", "doggystyle", "doggy style", "doggie style",
        "cowgirl position", "missionary position", "scissoring", "tribbing",
        "spitroast", "double penetration",
        "airtight", "dvda",
        "anilingus", "cunnilingus", "fellatio", "felching", "feltching",
        "fingerbang", "finger bang", "fistfuck", "fist fuck", "fisting",
        "pegging", "scat play", "watersports", "golden shower",
        "ass to mouth", "ass-to-mouth", "atogm",

        // Body / genital descriptors
        "carpet muncher", "carpet munching",
        "shaved pussy", "wet pussy", "tight pussy", "creamy pussy",
        "big cock", "huge cock", "monster cock", "big black cock",
        "small dick", "tiny dick", "limp dick",
        "big tits", "huge tits", "natural tits", "fake tits", "saggy tits",
        "perky tits", "small tits", "tiny tits", "milf tits",
        "big ass", "phat ass", "thick ass", "juicy ass", "round ass",
        "ass fuck", "ass fucking", "asshole licking", "asshole fuck",

        // Category / genre descriptors
        "milf porn", "teen porn", "amateur porn", "asian porn",
        "ebony porn", "latina porn", "indian porn", "desi porn",
        "arab porn", "russian porn", "japanese porn", "korean porn",
        "chinese porn", "thai porn", "german porn", "french porn",
        "italian porn", "spanish porn", "british porn", "american porn",
        "european porn", "african porn",
        "lesbian porn", "gay porn", "bisexual porn",
        "trans porn", "tranny porn", "shemale porn", "ladyboy porn",
        "futanari porn",
        "hardcore porn", "softcore porn", "rough porn",
        "vintage porn", "retro porn", "classic porn",
        "hd porn", "4k porn", "vr porn", "virtual reality porn",
        "pov porn", "amateur sex", "homemade sex",
        "bdsm porn", "bondage porn", "domination porn", "submission porn",
        "femdom porn", "maledom porn",
        "cuckold porn", "cuckqueen porn", "hotwife porn", "swinger porn",
        "wife swap porn",
        "foot fetish", "foot worship", "foot slave", "feet pics", "feet pic",
        "ballbusting", "cbt porn", "cock and ball", "ball busting",
        "spanking porn", "whipping porn", "flogging porn",
        "ageplay", "ddlg porn", "ddlg kink",
        "petplay", "ponyplay", "vore porn", "vore kink",
        "inflation kink", "macrophilia",
        "fart fetish", "scat fetish", "piss fetish",
        "diaper fetish", "smoking fetish",
        "tickle fetish", "tickling fetish",

        // Live cam / performer types
        "camgirl", "cam girl", "camboy", "cam boy", "camslut", "cam slut",
        "camwhore", "cam whore",
        "live sex cam", "sex cam", "naked cam", "nude cam",

        // Explicit site descriptors
        "porn star", "pornstar", "porn actress", "porn actor",
        "adult actress", "adult actor", "adult model", "nude model", "erotic model",
        "escort service", "call girl", "escort girl", "high class escort",
        "rent boy", "gigolo service",
        "strip club", "stripper club", "lap dance", "table dance",
        "private dance", "vip room", "champagne room",

        // Generic explicit terms
        "porn video", "porn videos", "porno video", "porno videos",
        "sex video", "sex videos", "sex tape", "sextape", "leaked sextape",
        "leaked nudes", "nude leak", "nude leaks",
        "celeb nudes", "celebrity nudes", "fappening", "the fappening",
        "icloud leak", "snapchat leak",
        "porn movie", "porn movies", "blue film", "blue movie",
        "porn pic", "porn pics", "porn picture", "porn photos", "porn gallery",
        "nude photo", "nude photos", "nude pic", "nude pics", "nude gallery",
        "naked photo", "naked photos", "naked pic", "naked pics",
        "porn gif", "porn gifs", "sex gif", "sex gifs", "fuck gif",
        "hentai porn", "hentai video", "hentai anime", "hentai manga",
        "doujinshi porn", "ecchi hentai",
        "yaoi porn", "yuri hentai", "futanari hentai", "futa porn",
        "tentacle porn", "tentacle hentai",
        "rule 34", "rule34", "rule-34", "r34 porn",
        "loli hentai", "loli porn", "shota porn", "shota hentai",
        "rape porn", "rape video", "rape fantasy", "forced sex video",
        "child porn", "child pornography", "kid porn", "underage porn",
        "pedophile content", "pedo content", "cp video", "jailbait",
        "incest porn", "incest video",
        "stepmom porn", "stepsis porn", "stepbro porn", "stepdad porn",
        "real incest", "family porn",
        "bestiality porn", "zoophilia porn", "animal porn", "dog porn",
        "horse porn",
        "necrophilia porn", "snuff porn", "snuff film",
        "fuckable", "fuckbuddy", "fuck buddy", "fuckmeat", "fuck meat",
        "cocksucker", "cock sucker", "dicksucker", "dick sucker",
        "cumdump", "cum dump", "cumslut", "cum slut", "cumwhore", "cum whore",
        "buttslut", "butt slut", "anal slut", "throat slut",
        "nympho", "nymphomaniac", "sex addict", "sex crazed",

        // Erotic content (non-porn but still adult)
        "erotic story", "erotic literature", "erotic fiction", "erotic novel",
        "erotic massage", "erotic dance", "erotic show", "erotic art",
        "sensual massage", "tantric massage", "happy ending massage",

        // South Asian / Indian specific
        "chudai", "chudayi", "chodai", "chodayi", "chod", "chode", "chodne",
        "lund", "lavda", "lawda", "loda", "lode",
        "chut", "choot", "chuth", "bhosda", "bhosadi", "bhosadike",
        "gaand", "gandu", "gaandu", "randi", "rundi", "raand", "raandi",
        "veshya", "vaishya", "bhabhi sex", "bhabhi porn",
        "aunty sex", "aunty porn", "didi sex", "behan sex", "behen sex",
        "maa beta sex", "ma beta sex",
        "desi mms", "desi sex", "desi bhabhi", "desi aunty",
        "indian bhabhi", "indian aunty",
        "pakistani sex", "pakistani porn",
        "sasur bahu", "devar bhabhi", "jija sali",

        // Portuguese / Spanish / Latin
        "putaria", "putinha", "porno gratis", "videos porno",
        "sexo gratis", "follando", "cojiendo", "verga", "panocha",

        // Leetspeak variants
        "pron", "p0rn", "pr0n", "pron0", "p0rn0", "pornn", "pporn",
        "s3x", "fuk", "fukk", "fuq", "phuck", "phuk",
        "pussi", "pusi", "pusy", "pussie",

        // Emoji combinations commonly used in adult context
        "🍆💦", "💦🍑", "🔞"
    )

    // =========================================================================
    // Blocked keywords — stricter single-word matching with boundary checks
    // Only matches when the word appears as a standalone token, not a substring
    // =========================================================================

    private val adultWords: List<String> = listOf(
        "sex", "ass", "tits", "boobs", "boob", "dick", "dicks", "cock", "cocks",
        "fuck", "fucks", "fucked", "fucking", "fucker", "fuckers",
        "cum", "cums", "cumming",
        "slut", "sluts", "whore", "whores", "bitch", "nude", "nudes", "naked",
        "horny", "milf", "milfs", "anal", "rape", "raped", "wank", "wanker",
        "fap", "fapped", "twat", "twats", "puss", "cunt", "cunts",
        "prick", "pricks", "shag", "shagged", "shagging",
        "kink", "kinks", "kinky", "fetish", "fetishes",
        "porn", "porns", "pornos", "porno", "xxx", "xnxx",
        "tit", "butt", "butts", "asses", "asshole", "assholes",
        "balls", "ballsack", "scrotum", "vagina", "penis", "erection",
        "ejaculate", "ejaculated", "orgasm", "climax",
        "arouse", "aroused", "lust", "lusty", "lustful",
        "lewd", "raunchy",
        "sexting", "sext", "sexts", "sexted",
        "hooker", "hookers", "prostitute", "prostitutes",
        "escort", "escorts", "pimp", "pimps",
        "brothel", "brothels", "bordello", "whorehouse",
        "stripclub", "stripper", "strippers", "live cam"
    )

    /**
     * Maps look-alike characters to letters for the token step; any character not listed is kept
     * as is. '*' maps to '.' so that the later dot removal deletes it: "p*rn" becomes "prn", not
     * "porn", while "s.e.x" and "$3x" both become "sex".
     */
    private val leetMap = mapOf(
        '0' to 'o',
        '1' to 'i',
        '!' to 'i',
        '3' to 'e',
        '4' to 'a',
        '@' to 'a',
        '5' to 's',
        '\$' to 's',
        '7' to 't',
        '+' to 't',
        '8' to 'b',
        '*' to '.'
    )

    private val adultPatternRegexes = listOf(
        // Domain with explicit TLD
        Regex("\\.(xxx|porn|sex|adult|sexy|cam|tube)\\b"),
        // Explicit URL paths
        Regex("/(porn|sex|xxx|nude|adult|hentai|nsfw)/"),
        // Category query params
        Regex("[?&](category|cat|tag|q|search)=(porn|sex|xxx|nude|hentai)"),
        // Exact domain only, not the tail of a longer name
        Regex("(?<![a-z0-9-])men\\.com\\b")
    )

    // Hostname suffixes that are basically explicit
    private val adultTlds = listOf(
        ".xxx", ".porn", ".sex", ".adult", ".sexy", ".cam", ".tube"
    )

    // Domain names containing these (not exact domains) are adult
    private val adultDomainKeywords = listOf(
        // Major hubs
        "xhaccess", "xhamster", "xnxx", "pornhub", "videoxx", "xvideos",
        "redtube", "youporn", "youjizz", "tube8", "spankbang", "txxx",
        "hclips", "drtuber", "beeg", "porn", "porno",
        "porntrex", "eporner", "porndig", "pornone", "pornky",
        "porn300", "porn555", "porngo", "porn7", "porn00",
        "porndoe", "pornid", "pornxs", "pornzog", "pornoxo",
        "pornbb", "pornburst", "pornicom", "pornktube",
        "pornorips", "pornpaw", "pornrabbit", "pornsharing",
        "pornsharia", "pornsos", "porntn", "pornwhite",
        "pornworld", "pornxp", "pornyeah", "pornzeus", "pornozavr",
        // Cam
        "chaturbate", "stripchat", "livejasmin", "camsoda",
        "myfreecams", "bongacams", "streamate", "imlive",
        "flirt4free", "camster", "camsurf", "camcontacts",
        "camplace", "cam4", "cam4ultimate", "xlovecam",
        "amateur.tv", "xcams", "exposedwebcams",
        "slutroulette", "dirtyroulette", "shagle", "chatrandom",
        // Creator platforms
        "onlyfans", "fansly", "manyvids", "clips4sale", "iwantclips",
        "fancentro", "justforfans", "justfor.fans", "iwantcustomclips",
        "modelcentro", "loyalfans", "frisk",
        "admireme", "scrileconnect", "fanvue", "fans.ly",
        // Tube aggregators / rip sites
        "porntube", "tubegalore",
        "tubepornclassic", "tubedupe",
        "tubepleasure", "tubeoffline", "extremetube", "keezmovies",
        "slutload", "slutloader", "xtube", "tnaflix",
        "empflix", "tubekitty", "yobt", "yourlust", "yuvutu",
        "porn4days", "porn5", "porn666", "porn720", "porn8", "porn9",
        "freeporno", "freepornz", "freevideosporn",
        // Hentai / manga / comics
        "hentai", "nhentai", "hentaihaven", "hentaifoundry",
        "hentai-foundry", "hentaibros", "hentaidude", "hentaifox",
        "hentaigasm", "hentaila", "hentaiplay", "hentaipulse",
        "hentaistream", "hentaitube", "hentaivideos",
        "hanime", "hanimetv", "hanime.tv",
        "9hentai", "hentaihere", "hentai2read", "hentaicore",
        "doujins", "doujinshi", "fakku", "tsumino", "hitomi", "hitomi.la",
        "e-hentai", "exhentai", "g.e-hentai",
        "imhentai", "eromanga",
        "rule34", "rule34hentai", "rule34video",
        "r34", "rule34xxx", "gelbooru", "danbooru",
        "yandere", "konachan", "sankaku", "sankakucomplex",
        // JAV
        "javhd", "javporn", "javbus", "javlibrary",
        "javfinder", "javmost", "javbest", "javgg",
        "javdoe", "javhihi", "javynow",
        "av01", "av01tv", "missav", "supjav",
        "javhdporn", "tokyomotion", "tokyo-motion",
        "tokyohot", "tokyo-hot", "caribbeancom", "1pondo",
        "heyzo", "10musume", "muramura",
        "kin8tengoku", "fc2-ppv",
        "javopen", "javgo", "javkiss", "javrave",
        "javscreens", "javstream", "javtorrent",
        // Dating / hookup
        "ashleymadison", "ashley-madison", "adultfriendfinder",
        "adult-friend-finder", "fling", "benaughty",
        "milfaholic", "milffinder", "milfplay", "milfberry",
        "milf-tonight", "freelocalsex", "instabang", "shagbook",
        "snapsext", "snap-sext", "uberhorny",
        "xmatch", "adultmatchmaker", "adultmatch", "iwantu",
        // GIF sites / fetish communities
        "redgifs", "red-gifs", "scrolller", "sexvid", "sexyandfunny",
        "kinklive", "bdsm", "bdsmlr", "bdsmtest", "bdsmstreak",
        "fetlife", "fet-life", "spankingtube", "boundhub",
        "femdom", "femdomempire", "ballbusting", "ballbustingworld",
        // Foot fetish
        "footfetishtube", "feetfinder", "feet-finder", "feetify",
        // Gay
        "gaytube", "gay-tube", "gaymaletube", "gaypornpro", "gaybingo",
        "boysfood", "boys-food", "noondawn",
        "queermenow", "queerme",
        // Lesbian
        "lesbianpornvideos", "lesbianpornxxx", "girlsway",
        "lesbianadult", "girlfriendsfilms", "lesbea",
        // Trans / shemale
        "trans500", "tsescorts", "tsdates",
        "shemalez", "shemaletubevideos",
        "trannytube", "tgirls",
        // Voyeur
        "voyeurhit", "voyeur-hit", "voyeurweb", "voyeurworld",
        "voyeurpapa",
        // Amateur
        "amateurporn", "amateurpornforum", "amateurfetishclub",
        "amateurboxxx", "homemoviestube", "homegrownvideo",
        // Swingers
        "wifelovers", "wifebucket", "swingerpornforum",
        "swingingheaven", "fetishhome",
        // Literotica
        "literotica", "lit-erotica", "asstr", "nifty.org",
        "kristensarchive", "kristen-archive",
        "storiesonline", "stories-online",
        // Comics
        "8muses", "porncomix", "porncomixinfo", "comix-cult",
        "myhentaicomics", "comicsporno",
        "milftoon", "milftoonbeach", "milftooncomics",
        "tg-comics", "tgcomics",
        "lustomic", "ahegao",
        // Erotica photo/video
        "futanari", "porngifs", "porngif",
        "sexygif", "imagefap", "image-fap",
        "imgsrc", "motherless", "motherlessmedia",
        "efukt", "tubgirl", "fuq", "fux", "fucknet",
        "lobstertube", "definebabe", "alphaporno",
        // Ethnic / regional
        "asianporn", "asianpornmovies",
        "ebony-galore", "blackporno", "ebonypulse", "ebonygalore",
        "indianporn", "indianpornvideos", "desipapa", "desisex",
        "desixnxx", "indianxxx", "antarvasna", "antarvasnax",
        "savitabhabhi", "arabsexweb", "arabysexy", "arabxxx",
        "turkporn", "turkporno",
        "russianporno", "russian-porn", "rusporno",
        "germanporno", "german-porn", "deutscheporno",
        "frenchporn",
        // Misc and illegal networks
        "youjizztube", "yespornplease", "yespornpls",
        "thumbzilla", "thumbz", "thisvid", "this-vid", "tubitube",
        "iceporn", "icegay", "icetube", "viptube", "vip-tube",
        "vivagals", "wankoz", "wank-oz", "watchmygf",
        "xbabe", "xbooru", "xcafe", "xcum", "xempire",
        "xfantasy", "xfetish", "xfreax", "xgay", "xgrannytube",
        "xhamsterlive", "xkeezmovies", "xnxx2", "xnxxgay",
        "xnxxx", "xpaja", "xpornking", "xpornxs", "xporntop",
        "xrares", "xsexpics", "xshaker", "xtapes", "xtits",
        "xvideosporno", "xxxbunker", "xxxdan", "xxxkinky",
        "xxxmom", "xxxmoviesforyou", "xxxstreams",
        "xxxymovies", "yourdailygirls", "yourporngod",
        "youtubexxx", "ypornx", "zbporn", "zedporn",
        "ztod", "zztube", "desibhabhi", "desimasala",
        "desinetworks", "desimms", "desiscandals",
        "pakistanichat", "paki-porn", "indianhotmms", "mmsbee", "mms-bee"
    )

    // =========================================================================
    // Derived lists and lazily compiled keyword regex
    // =========================================================================

    val longPhrases: List<String> by lazy {
        // Only phrases longer than five UTF-16 chars are used in the substring scan, because short
        // entries as substrings would hit ordinary words. "pron", "chod" and "s3x" are therefore
        // never checked here, and neither are the emoji entries, whose surrogate pairs keep them
        // at four chars or fewer. Computed on first access and cached.
        adultPhrases.filter { it.length > 5 }
    }

    /** Domain keywords longer than five characters, matched against the whole text */
    private val longDomainKeywords: List<String> by lazy {
        // Excludes short keywords such as "porn", "r34" and "beeg" from the full-text scan. Those
        // short keywords are still matched against an extracted host, where the whole list is
        // used. "xshaker" has seven chars, so it is found even inside a URL path.
        adultDomainKeywords.filter { it.length > 5 }
    }

    /**
     * All adultWords are joined into one alternation, compiled once on first use instead of once
     * per word.
     */
    private val lazyKeywordRegex by lazy {
        // Escaping keeps any regex metacharacter in a word literal. The entry "live cam" contains
        // a space and is matched with it.
        val escaped = adultWords.joinToString("|") { Regex.escape(it) }
        // The \b on both sides requires a word boundary at each end. "sussex" does not match "sex"
        // because 's' is a word character before it, while "sex-ed" matches because '-' is a
        // boundary. When a shorter alternative fails its closing \b, as "fuck" does in "fucks",
        // the engine backtracks and tries the longer alternatives.
        Regex("\\b($escaped)\\b")
    }

    /** Strong adult words matched against leet-normalized tokens */
    private val strongAdultWords = setOf(
        "porn", "sex", "xxx", "nude", "fuck", "cock", "pussy", "boobs", "tits",
        "anal", "cum", "milf", "slut", "whore", "blowjob", "handjob",
        "hentai", "rape", "incest", "horny"
    )

    // =========================================================================
    // Public detection API
    // =========================================================================

    fun isAdultContent(text: String?): Boolean {
        // Null, empty and whitespace-only input are all treated as not adult, before any
        // normalization work.
        if (text.isNullOrBlank()) return false

        // Every later check assumes lowercase text, so all list entries and regexes are written in
        // lowercase.
        val normalized = text.lowercase()
            .trim()
            .replace(whitespaceRegex, " ")

        // Extract a host when the text looks like a single URL or domain
        val hostWithoutScheme = if (' ' in normalized) null else {
            val candidate = if (normalized.contains("://")) normalized else "https://$normalized"
            // Any exception, a null host, or a host without a dot (e.g. "localhost" or a single
            // word) leaves hostWithoutScheme null, so the two host-only checks below are skipped
            // for it.
            runCatching { Uri.parse(candidate).host }.getOrNull()?.takeIf { it.contains('.') }
        }

        // If we have a host, check TLDs + keywords
        if (hostWithoutScheme != null) {
            // Suffix test on the host only: "clip.xxx" matches ".xxx", but "clip.xxx/path" is
            // judged by its host "clip.xxx", so a path cannot produce or hide the suffix here.
            for (tld in adultTlds) {
                // The result is the OR of all checks, so each early return only saves the
                // remaining work. Reordering the checks changes cost, not the answer.
                if (hostWithoutScheme.endsWith(tld)) return true
            }
            for (keyword in adultDomainKeywords) {
                // Plain substring containment: the keyword need not align with a label boundary in
                // the host.
                if (hostWithoutScheme.contains(keyword)) return true
            }
        }

        // Long domain keywords in full text (e.g. "xshaker" in URL path)
        for (keyword in longDomainKeywords) {
            // Applies to all text, including multi-word queries, for which no host was extracted.
            if (normalized.contains(keyword)) return true
        }

        // All blocked phrases (substring)
        for (phrase in longPhrases) {
            // Plain substring test with no boundaries, so "wicked" also matches inside longer
            // words that contain it.
            if (normalized.contains(phrase)) return true
        }

        // Pattern regex
        for (pattern in adultPatternRegexes) {
            // These regexes are what catch explicit URL paths like "/nsfw/" and category query
            // parameters. The substring lists have no entries for them.
            if (pattern.containsMatchIn(normalized)) return true
        }

        // Keyword regex
        if (lazyKeywordRegex.containsMatchIn(normalized)) return true

        // Token-based leetspeak detection — strict strong-word matching only.
        // Normalize leet → check against strong words set (not the broad adultWords list)
        // to avoid false positives like "fuckinghotmovie.com" matching "fucking".
        val tokens = normalized.split(separatorRegex).filter { it.isNotEmpty() }
        // '.' is not a separator, so "p0rn.com" stays one token. Empty strings produced by leading
        // or trailing separators are dropped before the loop.
        for (token in tokens) {
            // A new builder for each token holds that token's leet-mapped form.
            val leetBuilder = StringBuilder()
            // Iterates UTF-16 chars, so a character outside the basic plane passes through as two
            // unmapped halves.
            for (char in token) {
                // Characters with no leetMap entry are appended unchanged.
                leetBuilder.append(leetMap[char] ?: char)
            }
            // Dots are removed after mapping. This drops both real dots and '*' characters:
            // "pu$$y" becomes "pussy" and "s.e.x" becomes "sex".
            val leetReplaced = leetBuilder.toString().replace(".", "")
            // Only match against strong adult words to limit false positives
            if (leetReplaced in strongAdultWords) return true

            // Collapse runs of three or more identical characters (e.g., "pooorn")
            val collapsed = repeatedCharsRegex.replace(token, "$1")
            // Collapsing works on the raw token, not the leet-mapped one, and shrinks runs of
            // three or more to one char. "pooorn" becomes "porn" and matches, while "poorn", a run
            // of two, is left as is. A token like "p000rn" collapses to "p0rn", which is not in
            // adultTokens.
            if (collapsed in adultTokens) return true
        }

        // Reached only when every host, substring, pattern, keyword and token check has failed.
        return false
    }

    /**
     * Compared only against collapsed raw tokens. Unlike strongAdultWords, it is never
     * leet-mapped, so an entry has to be a plain lowercase word to be hit by this step.
     */
    private val adultTokens = setOf(
        "porn", "sex", "xxx", "fuck", "cock", "nude", "anal", "cum"
    )

}
