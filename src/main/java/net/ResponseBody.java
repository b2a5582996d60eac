package net;

/**
 * Body of an HTTP response.
 */
public abstract class ResponseBody {
    /** Length in bytes, or -1 when unknown. */
    public abstract long contentLength();
}
