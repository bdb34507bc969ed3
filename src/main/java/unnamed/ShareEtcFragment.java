/*
 * Builds an ACTION_SEND chooser from the uri and MIME type stored in its arguments, and removes
 * itself when the chooser returns.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Share to any other app: opens the system chooser for the item once; Back (or the return from
 * the chooser) removes it and leaves share-etc mode.
 */
public class ShareEtcFragment extends Fragment {

    public static ShareEtcFragment newInstance(Uri uri, String mediaType) {
        Bundle args = new Bundle();
        args.putParcelable("uri", uri);
        args.putString("mediaType", mediaType);
        ShareEtcFragment fragment = new ShareEtcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chooser is opened only on first creation, so a recreated fragment does not open it a
        // second time.
        if (savedInstanceState == null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType(getArguments().getString("mediaType"));
            send.putExtra(Intent.EXTRA_STREAM, (Uri) getArguments().getParcelable("uri"));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Whatever the user picks or cancels, the result arrives in onActivityResult, which
            // removes this fragment.
            startActivityForResult(Intent.createChooser(send, null), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onBackPressed();
    }

    public void onBackPressed() {
        // Allowing state loss lets the removal go through even after the activity has saved its
        // state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
