package gift.wallet.modules.ifunapi;

public class ApiCall {

    private f.b_2 call;

    public ApiCall() {
        super();
    }

    public ApiCall(f.b_2 call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.b();
        }
    }

}
