package base.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The root of the app's screens: BaseActivity and every screen built on it are CricketBaseActivity too, so
 * fragments can cast their host to it.
 */
public class CricketBaseActivity extends AppCompatActivity {
}
