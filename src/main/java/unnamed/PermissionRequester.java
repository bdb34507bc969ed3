/*
 * Turns Android's callback-based runtime permission request into an Observable. If the permission
 * is already held, request answers at once. Otherwise it finds or adds a view-less RequestFragment
 * under one tag, which calls requestPermissions with a fresh request code and keeps one subject
 * per code until onRequestPermissionsResult delivers the answer.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import rx.Observable;
import rx.subjects.PublishSubject;

/** Asks for a runtime permission and tells the answer (true when granted). */
public final class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public final boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits once: true at once when already granted, else the user's answer to the system dialog. */
    public final Observable<Boolean> request(String permission) {
        if (isGranted(permission)) {
            return Observable.just(true);
        }
        FragmentManager fm = activity.getFragmentManager();
        // Reusing the tagged fragment keeps one receiver per activity, so every request shares its
        // pending map.
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Forces the add to happen now, because requestPermissions on a fragment that is not
            // yet attached to its activity throws.
            fm.executePendingTransactions();
        }
        return fragment.request(permission);
    }

    /** A view-less fragment that receives the system's answer. */
    public static final class RequestFragment extends Fragment {
        private final android.util.SparseArray<PublishSubject<Boolean>> pending = new android.util.SparseArray<>();
        private int nextCode = 1;

        final Observable<Boolean> request(String permission) {
            PublishSubject<Boolean> answer = PublishSubject.create();
            // Codes count up from 1 on each fragment, so two quick requests use codes 1 and 2 and
            // each gets its own answer.
            int code = nextCode++;
            pending.put(code, answer);
            requestPermissions(new String[]{permission}, code);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> answer = pending.get(requestCode);
            if (answer != null) {
                pending.remove(requestCode);
                // An empty grantResults, as when the dialog is interrupted, counts as denied.
                answer.onNext(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                answer.onCompleted();
            }
        }
    }
}
