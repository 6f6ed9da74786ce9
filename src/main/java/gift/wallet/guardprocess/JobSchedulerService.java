package gift.wallet.guardprocess;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import com.orhanobut.logger.Logger;

@TargetApi(21)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {

        // Returning false tells the scheduler no work is pending, so the job ends at once. Its
        // only effect is this log line.
        Logger.t("dev").d((Object) "JobSchedulerService onStartJob");
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // False asks the scheduler not to retry a job that was stopped.
        return false;
    }
    
}
