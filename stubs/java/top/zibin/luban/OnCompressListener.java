// Stand-in for Luban (top.zibin.luban): progress of Builder.launch(), on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    /** Once per loaded file, with its compressed (or, when skipped, original) file. */
    void onSuccess(File file);

    void onError(Throwable e);
}
