/*
 * Runs the plugins end to end under the test host: it shows a message box and answers it, shows a
 * banner, and creates a store item that is given an amount and then read back. Native answers go
 * into Natives.answers before each item is created. After each step, idle lets the work posted to
 * the main looper run.
 */
package net.brineza;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.soomla.store.domain.MarketItem;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrency;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;
import com.soomla.store.domain.virtualGoods.VirtualGood;
import com.soomla.store.purchaseTypes.PurchaseWithMarket;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import net.brineza.helper.NativeUtils;
import net.brineza.plugins.admob.AdMobBannerItem;
import net.brineza.plugins.soomla.StoreItem;

/**
 * The start: does the Qt host's part. VPlayActivity runs with VPlayApplication from the manifest,
 * the natives are answered and printed by {@link Natives}, and the plugins are called as the Qt
 * side calls them. Left out of the default test run; the README gives its command.
 */
public class HostExample extends HostTest {
    @Test
    public void run() throws Exception {
        // Turns on printing of native calls; names with a dot, the ad service's own calls, stay
        // silent.
        Natives.print = true;
        System.out.println("host: activity " + activity.getClass().getSimpleName() + " in " + activity.getApplication().getClass().getSimpleName());

        System.out.println("host: message box, answered with OK");
        // The message box is posted to the main looper, so idle runs it before the latest dialog
        // is looked up and its OK button pressed; the second idle runs what the click posts.
        NativeUtils.displayMessageBox(1, "Hello", "From the Qt side", 1);
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        System.out.println("host: banner shown");
        Natives.answers.put("getAdUnitId", "example-banner-unit");
        Natives.answers.put("getTestDeviceIds", new String[0]);
        Natives.answers.put("getBannerSize", 1);
        // Native ref 2 is passed to the natives, but every answer above is looked up by name
        // alone, whatever the ref.
        new AdMobBannerItem(2).setVisible(true);
        idle();

        System.out.println("host: store item created and given an amount");
        Natives.answers.put("getSecret", "example-secret");
        Natives.answers.put("getPublicKey", "example-public-key");
        Natives.answers.put("getAssetsVersion", 1);
        // The assets hold one currency, one good bought through the market and no currency packs;
        // each array comes back from the matching native getter in Natives.Store.
        Natives.answers.put("getAssetsCurrencies", new VirtualCurrency[] { new VirtualCurrency("Coins", "", "coins") });
        Natives.answers.put("getAssetsGoods", new VirtualGood[] {
                new VirtualGood("Sword", "", "sword", new PurchaseWithMarket(new MarketItem("example.sword", 0.99))) });
        Natives.answers.put("getAssetsCurrencyPacks", new VirtualCurrencyPack[0]);
        StoreItem store = new StoreItem(3);
        store.giveAmount("coins", 10);
        System.out.println("host: balance of coins is " + store.getItemBalance("coins"));
        // Shut down before the test ends, ahead of stopHost destroying the activity.
        store.shutdown();
    }
}
