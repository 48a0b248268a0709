package fenritia.harmonium.android.vibration;

import android.content.Context;
import android.os.Vibrator;

public class MyVib {
	
	static Vibrator vibrator;

	public static void vibration(Context context){							// method for run vibration
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);	// get vibrator service
		
		// Cancelling first ends any running vibration before the new 200 ms pulse.
		if(vibrator != null) {
			vibrator.cancel();
		
			vibrator.vibrate(200);	// vibrate for 200 milliseconds
		}
		
	}

}
