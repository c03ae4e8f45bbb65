/*
 * Points the praise dialog's market action at Google Play: when the user chooses to praise, the
 * library passes a context and a package name, and this opens that package's store page.
 */
package com.bytedance.ttgame.module.rating

import android.content.Intent
import android.net.Uri

import com.bytedance.praisedialoglib.manager.PraiseDialogCfgManager

class RatingService : BaseRatingService() {

    companion object {
        private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
        private const val GOOGLE_APP_DETAIL_PREFIX = "https://play.google.com/store/apps/details?id="
    }

    // A praise opens the package's page in Google Play
    override fun initMarket() {
        PraiseDialogCfgManager.getInstance().setMarketAction { context, packageName ->
            gLog?.i(RATING_TAG, "open market for $packageName")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$GOOGLE_APP_DETAIL_PREFIX$packageName"))
            intent.setPackage(GOOGLE_PLAY_PACKAGE)
            // NEW_TASK lets startActivity work when the context handed in is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
