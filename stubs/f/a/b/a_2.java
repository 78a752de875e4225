/* Stand-in for an obfuscated outside disposable set: a() disposes it, b() tells whether it is disposed, c() clears it. */
package f.a.b;

public class a_2 {
    private boolean disposed;

    public void a() {
        disposed = true;
    }

    public boolean b() {
        return disposed;
    }

    public void c() {
    }
}
