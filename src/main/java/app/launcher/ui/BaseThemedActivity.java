/*
 * Base activity that picks its theme and bar colors from the stored theme mode and restarts itself
 * when that mode changes. onCreate saves the mode it used in themeAtStart, and onResume compares
 * the current mode with it to decide on a relaunch.
 */
package app.launcher.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.style.launcher.android13.R;

import util.Settings;

public abstract class BaseThemedActivity extends AppCompatActivity{

    public Settings settings;
    public String themeAtStart;

    // The status bar gets a darker shade of the navigation bar color.
    public final void applyStatusBarColor(int color) {
        // The window bar color setters used below need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int alpha = Color.alpha(color);
            int red = Color.red(color);
            int blue = Color.blue(color);
            int green = Color.green(color);
            // Each color channel is scaled by 0.8 and truncated, while alpha is kept. For example,
            // white (255, 255, 255) becomes (204, 204, 204).
            double darkenFactor = 0.8;
            int darkColor = Color.argb(alpha, (int) Math.max(red * darkenFactor, 0), (int) Math.max(green * darkenFactor, 0), (int) Math.max(blue * darkenFactor, 0));
            window.setStatusBarColor(darkColor);
            getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = Settings.getInstance();
        themeAtStart = settings.getThemeMode();
        // Mode "0" gives a light theme with a white bar, "1" gives a dark theme with the
        // Dark_Background color, and any other value falls back to black.
        if(settings.getThemeMode().equals("0")){
            setTheme(R.style.NormalActivity_Light);
            applyStatusBarColor(Color.WHITE);
        } else if (settings.getThemeMode().equals("1")) {
            setTheme(R.style.NormalActivity_Dark);
            int color = ContextCompat.getColor(this, R.color.Dark_Background);
            applyStatusBarColor(color);
        } else{
            setTheme(R.style.NormalActivity_Black);
            applyStatusBarColor(Color.BLACK);
        }
        // setTheme runs before super.onCreate so the chosen theme is in place before AppCompat
        // sets up the activity.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
        if(!settings.getThemeMode().equals(themeAtStart)){
            Intent intent = new Intent(this, this.getClass());
            // Clearing the task and starting a fresh instance recreates the activity under the new
            // theme.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            overridePendingTransition(0,0);
            startActivity(intent);
        }
    }
}
