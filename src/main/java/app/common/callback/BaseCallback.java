package app.common.callback;

/**
 * Common type of the screens' callbacks; it declares no method of its own.
 */
public interface BaseCallback
{
}
