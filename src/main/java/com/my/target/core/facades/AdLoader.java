package com.my.target.core.facades;

/**
 * A fullscreen ad whose media is loaded before it is shown.
 */
public interface AdLoader {

    boolean hasImages();

    void setListener(LoadListener listener);

    void load();

    interface LoadListener {
        void onLoad(AdLoader ad);

        void onError(String reason, AdLoader ad);

        void onDisplay(AdLoader ad);

        void onClick(AdLoader ad);

        void onDismiss(AdLoader ad);

        void onVideoCompleted(AdLoader ad);
    }
}
