/*
 * Declares the custom C2D_MESSAGE permission name as a string constant.
 */
package gift.wojingdaile;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="gift.wojingdaile.permission.C2D_MESSAGE";
  }
}
