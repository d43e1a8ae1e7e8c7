package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() {
        Gallery189759 a = Robolectric.setupActivity(Gallery189759.class);
        RecyclerView r = a.findViewById(R.id.recycler);
        assertEquals(3, r.getAdapter().getItemCount());
        assertEquals(3, r.getChildCount());
        Gallery189759_Content c = Robolectric.setupActivity(Gallery189759_Content.class);
        assertNotNull(c.pager);
    }
}
