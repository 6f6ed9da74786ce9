package gift.wojingdaile;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
