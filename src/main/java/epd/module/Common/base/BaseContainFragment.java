package epd.module.Common.base;

import epd.base.BaseFragment;

/**
 * A page of a module (one of the container's pages or pager tabs).
 */
public abstract class BaseContainFragment extends BaseFragment {
}
