/*
 * Checks the purchase overlay against three products. setProducts must build one pager card per
 * product, and each card's image must decode to that product's pay URL. The label, the switch
 * counter and both prices must follow the pager as DPAD keys move it. Text checks walk the whole
 * view tree and match by substring, and the QR check reads each card's bitmap back through ZXing.
 */
package com.syvavan.vlive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvavan.tv.data.LiveManager2;
import com.syvavan.tv.model.bean.ProductInfo;
import com.syvavan.vlive.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay overlay: one QR card per product, and left/right move label, prices and page together.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PurchaseViewTest {

    /**
     * Prices are in hundredths: product i gets a real price of 1990 + 1000·i and an original price
     * of 3000 + 1000·i, so i = 1 gives 2990 and 4000, shown as ¥29.90 and ¥40.00. Its pay URL ends
     * in p=i, which the QR check compares against.
     */
    static List<ProductInfo> products() {
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        String[] names = {"月卡", "季卡", "年卡"};
        for (int i = 0; i < 3; i++) {
            ProductInfo product = new ProductInfo();
            product.setP_name(names[i]);
            product.setP_real_price(1990 + i * 1000);
            product.setP_orig_price(3000 + i * 1000);
            product.setPay_url("http://127.0.0.1:18090/pay?p=" + i);
            list.add(product);
        }
        return list;
    }

    /**
     * Collects the text of every TextView in the tree, depth first, without checking visibility,
     * so a hidden text still counts as shown.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Fails unless each expected string is a substring of at least one collected text; the failure
     * message lists everything collected.
     */
    private static void assertShows(View view, String... expected) {
        List<String> shown = new ArrayList<String>();
        texts(view, shown);
        for (String text : expected) {
            boolean found = false;
            for (String s : shown) {
                found |= s.contains(text);
            }
            assertTrue(text + " in " + shown, found);
        }
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (stride equal to the width) into ZXing, binarizes
     * them and reads a QR code; ZXing throws when it finds none, which fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void setProductsMakesOneQrCardPerProductAndKeysMoveInStep() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveManager2.getInstance().init(activity);
        PurchaseView view = new PurchaseView(activity, new PlayerView(activity));
        activity.setContentView(view);
        view.setProducts(products(), "15");
        // Runs whatever is queued on the main looper, so that work posted during setProducts has
        // happened before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) view.findViewById(AppResources.IdIds.id_vp);
        CardPagerAdapter adapter = (CardPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            // Relies on the QR image being the first child of each card.
            ImageView image = (ImageView) adapter.getCardAt(i).getChildAt(0);
            assertEquals("http://127.0.0.1:18090/pay?p=" + i,
                    decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
        }
        // The second argument of setProducts, "15", appears in the timeout text, and the counters
        // read the page index plus one over the product count.
        assertShows(view, "试看15分钟时间已到", "月卡(1/3)", "切换套餐(1/3)", "惊爆价:¥19.90", "原价：¥30.00");

        // A null event is passed, so the view has to decide on the key code alone; true means it
        // consumed the key.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null));
        assertEquals(1, pager.getCurrentItem());
        assertShows(view, "季卡(2/3)", "切换套餐(2/3)", "惊爆价:¥29.90", "原价：¥40.00");

        // From item 1 the first press reaches item 2, and the second finds no further item, so the
        // pager stays at 2 instead of wrapping.
        view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        view.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        assertEquals(2, pager.getCurrentItem());
        assertShows(view, "年卡(3/3)", "惊爆价:¥39.90");

        // A left press from the last item goes back one page, and the label, counter and price
        // follow it.
        view.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertEquals(1, pager.getCurrentItem());
        assertShows(view, "季卡(2/3)", "切换套餐(2/3)", "惊爆价:¥29.90");
    }
}
