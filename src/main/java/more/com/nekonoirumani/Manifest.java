package more.com.nekonoirumani;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public final static class permission {
    /**
     * This name is derived from the package name, so renaming the package changes this permission.
     */
    public final static String C2D_MESSAGE = "more.com.nekonoirumani.permission.C2D_MESSAGE";
  }
}
