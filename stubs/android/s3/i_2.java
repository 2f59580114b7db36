// Stand-in for the ads SDK's full-screen ad callback: a() dismissed, b(error) failed to show,
// c() shown; all ignored unless overridden.
package s3;

public abstract class i_2 {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
