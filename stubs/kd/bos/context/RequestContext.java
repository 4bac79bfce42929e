// Stand-in for the platform's RequestContext, a plain sign-in stand-in: the signed-in user's id
// comes from the system property kd.userid (0 when unset).
package kd.bos.context;

public class RequestContext {
    private static final RequestContext CONTEXT = new RequestContext();

    public static RequestContext get() {
        return CONTEXT;
    }

    public long getUserId() {
        return Long.getLong("kd.userid", 0L);
    }
}
