package c.c.f.o;

/**
 * Stand-in for the Facebook SDK's share result: a is the post id.
 */
public class a_2 {
    public final String a;

    public a_2(String postId) {
        this.a = postId;
    }
}
