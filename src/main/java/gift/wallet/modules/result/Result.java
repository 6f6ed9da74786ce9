/*
 * Pairs a SUCCESS or FAIL status with an integer code and a message. The constructor's third
 * parameter, label, becomes message.
 */
package gift.wallet.modules.result;

public class Result {

    public Status status;
    public int code;
    public String message;

    public Result(Status status, int code, String label) {
        this.status = status;
        this.code = code;
        this.message = label;
    }

    public enum Status {
        SUCCESS,
        FAIL
    }
}
