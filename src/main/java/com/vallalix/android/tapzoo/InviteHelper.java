/*
 * Builds a share intent whose HTML body carries a store link with a referral code derived from the
 * device id. showChooser opens the system share chooser for that intent. The static referralCode
 * and storeUrl need no instance and can be called by other code.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ErrorReporter;

import java.math.BigInteger;

public class InviteHelper {
    private final Intent shareIntent;
    private final Context context;

    public InviteHelper(Context context) {
        this.context = context;
        shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Have you played Tap Zoo yet?");
        shareIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        Html.fromHtml("I'm having a blast playing Tap Zoo on my Android phone and thought you would like it too. Come play Tap Zoo with me - it's a lot of fun creating and building your own zoo!<BR/>"
                                + buildReferralLink(context,
                                        new DeviceId().getIdAsBigInteger())));
    }

    /**
     * The URL is used both as the href, quoted with single quotes, and as the visible link text.
     */
    private String buildReferralLink(Context context, BigInteger id) {
        String url = storeUrl(context, id);
        return "<A HREF='" + url + "'>" + url + "</A>";
    }

    public static String referralCode(BigInteger id) {
        // not() is the bitwise complement, which equals -id-1, so the code is abs(486096 - id).
        // For example, id 0 gives "friend486096", and id 1000000 gives abs(-1000001 + 486097),
        // which is "friend513904".
        String code = "friend"
                + id.not().add(new BigInteger("486097")).abs().toString();
        return code;
    }

    public static String storeUrl(Context context, BigInteger id) {
        String result = null;
        // GOOGLE and SAMSUNG build the same market link. AMAZON uses Amazon's link with "p=". Any
        // other store is reported and then falls back to the market link, so the result is never
        // null.
        switch (ZooConfig.store) {
        case GOOGLE:
            result = "https://market.android.com/details?id="
                    + context.getPackageName() + "&referrer="
                    + referralCode(id) + "_ReferFriend";
            break;
        case SAMSUNG:
            result = "https://market.android.com/details?id="
                    + context.getPackageName() + "&referrer="
                    + referralCode(id) + "_ReferFriend";
            break;
        case AMAZON:
            result = "http://www.amazon.com/gp/mas/dl/android?p="
                    + context.getPackageName() + "&referrer="
                    + referralCode(id) + "_ReferFriend";
            break;
        default:
            ErrorReporter.report(new ContinuableException(
                    "SourceStore not explicitly set."));
            result = "https://market.android.com/details?id="
                    + context.getPackageName() + "&referrer="
                    + referralCode(id) + "_ReferFriend";
            break;
        }
        return result;
    }

    public void showChooser() {
        context.startActivity(Intent.createChooser(shareIntent,
                "Invite A Friend To Tap Zoo"));
    }
}
