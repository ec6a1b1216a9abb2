/*
 * A ViewPager that adds only a one-argument constructor and no behaviour.
 */
package base.nview;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }
}
