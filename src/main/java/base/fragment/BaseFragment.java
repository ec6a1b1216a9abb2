package base.fragment;

import android.support.v4.app.Fragment;

/**
 * 自定义的fragment
 */
public class BaseFragment extends Fragment {


}
