package epd.module.Common.view;

/**
 * A module that is a web page (its request url), opened on its own rather than as a tab.
 */
public class CommonWebFr extends LazyLoadWebFr {
}
