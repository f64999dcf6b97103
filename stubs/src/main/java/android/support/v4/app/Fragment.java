package android.support.v4.app;

/** Shim: arouter-compiler 1.5.2 looks this type up (NPE if absent); arouter-api does instanceof on it. Never instantiated. */
public class Fragment {
    public void setArguments(android.os.Bundle args) {
    }
}
