// Stand-in for Luban (top.zibin.luban): decides which files are compressed; the others come back as they are.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
