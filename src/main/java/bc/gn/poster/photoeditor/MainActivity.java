/*
 * Routes the poster-type buttons to the editor screens. The mode travels through the static field
 * id rather than an Intent extra, so any class can read it as MainActivity.id, and it keeps the
 * last value until another button sets it.
 */
package bc.gn.poster.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.poster.photoeditor.LatterPhotoposter.PhotoPoster;
import bc.gn.poster.photoeditor.Magazine.MagazinePoster;

/**
 * Chooses the poster type. Magazine, Pip and Mobile set id to 0, 1 and 2 for MagazinePoster;
 * Letter poster opens PhotoPoster.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays 0 until a button is pressed, the same value the magazine button sets.
     */
    public static int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_magazine).setOnClickListener(this);
        findViewById(R.id.btn_pip).setOnClickListener(this);
        findViewById(R.id.btn_mobile).setOnClickListener(this);
        findViewById(R.id.btn_letter).setOnClickListener(this);
        findViewById(R.id.Back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_magazine:
                openFrames(0);
                break;
            case R.id.btn_pip:
                openFrames(1);
                break;
            case R.id.btn_mobile:
                openFrames(2);
                break;
            case R.id.btn_letter:
                startActivity(new Intent(this, PhotoPoster.class));
                break;
            case R.id.Back:
                finish();
                break;
        }
    }

    /**
     * id is set before startActivity so the new screen sees the chosen mode when it starts.
     */
    private void openFrames(int posterId) {
        id = posterId;
        startActivity(new Intent(this, MagazinePoster.class));
    }
}
