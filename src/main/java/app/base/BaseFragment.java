package app.base;

import androidx.fragment.app.Fragment;

/**
 * A screen of MainActivity that names itself.
 */
public abstract class BaseFragment extends Fragment {
    public abstract String getTitle();
}
