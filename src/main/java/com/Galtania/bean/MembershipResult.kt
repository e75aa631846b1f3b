/*
 * Holds a membership response in plain mutable classes: a top-level result code, info text and
 * HTML string, plus the membership and a banner. Nested classes describe the membership's
 * background, progress bar and next level, and the banner's popup. Every field is nullable and
 * starts as null, so readers must treat a missing value as null, not as an empty string or zero.
 */
package com.Galtania.bean

class MembershipResult {

    var result: Int? = null
    var info: String? = null

    var membership: Membership? = null

    var banner: Banner? = null
    var html: String? = null

    class Membership {
        var level: String? = null
        var title: String? = null
        var text: String? = null
        var icon_star: String? = null
        var landingType: String? = null
        var landingData: String? = null

        var backgroundImage: String? = null
        var background: Background? = null
        var iconStar: String? = null
        var subTitle: String? = null
        var icon: String? = null
        var subIcon: String? = null
        var points: String? = null
        var unearned_points: String? = null

        var progressBar: ProgressBar? = null

        var nextMembershipLevel: NextMembershipLevel? = null
    }

    class Banner {
        var url: String? = null

        var popup: Popup? = null
    }

    class Background {
        var left: String? = null
        var right: String? = null
    }

    /**
     * Progress amounts are nullable Doubles, so a missing number stays null rather than becoming
     * 0.0.
     */
    class ProgressBar {
        var title: String? = null
        var message: String? = null
        var yearToDate: Double? = null
        var achieved: Double? = null
        var target: Double? = null
        var missing: Double? = null
        var current: Double? = null
        var barColor: String? = null
        var barBGColor: String? = null
        var bar2Color: String? = null
        var nextMemberLevel: String? = null
        var icon: String? = null
    }

    class NextMembershipLevel {
        var title: String? = null
        var subTitle: String? = null

        var background: Background? = null
    }

    class Popup {
        var title: String? = null
        var text: String? = null
        var image: String? = null
    }
}
