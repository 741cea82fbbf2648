/*
 * Robolectric tests of the detail-picture screen. One test reaches it from product 1's page and
 * checks that each picture URL becomes a wrapped image view tagged with its file name, and that
 * the action-bar item rebuilds those views. The other opens it with an empty list and expects a
 * toast and no pictures.
 */
package com.welnoto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welnoto.R;
import com.welnoto.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ImageActivityTest extends ServerTestBase {

    @Test
    public void detailPicturesOpenFromTheProductPageAndRefresh() {
        CommodityActivity product = CommodityActivityTest.open(1);
        product.findViewById(R.id.ll_act_commodity_imagedetail).performClick();
        Intent next = shadowOf(product).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());

        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, next).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ll_act_image_container);
        // Product 1 has two detail pictures, and each picture view carries its file name as a tag.
        assertEquals(2, container.getChildCount());
        assertEquals("p1_d1.png", picture(container, 0).getTag(R.id.big_image_url));
        assertEquals("p1_d2.png", picture(container, 1).getTag(R.id.big_image_url));

        View first = picture(container, 0);
        // The action-bar item reloads the pictures. The count and tags stay the same but the first
        // view is a new object, so the views were rebuilt.
        activity.findViewById(R.id.fl_item_action_provider).performClick();
        assertEquals(2, container.getChildCount());
        assertNotSame(first, picture(container, 0));
        assertEquals("p1_d1.png", picture(container, 0).getTag(R.id.big_image_url));
    }

    @Test
    public void anEmptyListSaysTheAddressIsInvalid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        // An empty list under ImageActivity.TAG is refused with the invalid-address toast and
        // leaves the container empty.
        intent.putStringArrayListExtra(ImageActivity.TAG, new ArrayList<String>());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        assertEquals("图片地址无效", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ll_act_image_container)).getChildCount());
    }

    private static View picture(ViewGroup container, int i) {
        // Each container child is a ViewGroup whose first child is the picture view.
        return ((ViewGroup) container.getChildAt(i)).getChildAt(0);
    }
}
