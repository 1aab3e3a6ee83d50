/*
 * Serves as a single click handler for seven kinds of owner. Each constructor fixes classId to a
 * value from 0 to 6 and keeps its owner as target, and onClick switches on classId and casts
 * target back to that owner's type. Adding an owner means adding a constructor with an unused id
 * and a matching case in onClick.
 */
package com.belradex.ieltsteam.view.fargment;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.belradex.ieltsteam.dataAdapter.CourseDownloadAdapter;
import com.belradex.ieltsteam.dataAdapter.DictionaryAdapter;
import com.belradex.ieltsteam.dataAdapter.FreeLessonsAdapter;
import com.belradex.ieltsteam.view.activity.DictionaryActivity;
import com.belradex.ieltsteam.view.activity.MainActivity;

// Shared click listener; classId selects which owner's action runs
public final class SharedClickListener implements View.OnClickListener {
   /**
    * The default branch handles id 6, so an id with no case would be cast to ShopFragment.
    */
   public final int classId;
   public final Object target;

   public SharedClickListener(ShopFragment fragment) {
      this.classId = 6;
      this.target = fragment;
   }

   public SharedClickListener(MainActivity.ConnectivityListener listener) {
      this.classId = 5;
      this.target = listener;
   }

   public SharedClickListener(DictionaryActivity activity) {
      this.classId = 4;
      this.target = activity;
   }

   public SharedClickListener(FreeLessonsAdapter.CourseDownloadViewHolder holder) {
      this.classId = 3;
      this.target = holder;
   }

   public SharedClickListener(CourseDownloadAdapter.CourseDownloadViewHolder holder) {
      this.classId = 1;
      this.target = holder;
   }

   public SharedClickListener(DictionaryAdapter.WordsViewHolder holder) {
      this.classId = 2;
      this.target = holder;
   }

   public SharedClickListener(HomeFragment fragment) {
      this.classId = 0;
      this.target = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.classId) {
      case 0:
         ((HomeFragment)this.target).loadRecyclerView();
         return;
      case 1:
         ((CourseDownloadAdapter.CourseDownloadViewHolder)this.target).bottomSheetDialog.dismiss();
         return;
      case 2: {
         DictionaryAdapter.WordsViewHolder holder = (DictionaryAdapter.WordsViewHolder)this.target;
         // The word is read at click time, so it matches whatever the holder currently shows after
         // being rebound.
         String word = holder.txvEnWord.getText().toString();
         // QUEUE_FLUSH drops any speech still pending, so quick taps on several words speak only
         // the last one.
         holder.textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
         return;
      }
      case 3:
         ((FreeLessonsAdapter.CourseDownloadViewHolder)this.target).bottomSheetDialog.dismiss();
         return;
      case 4:
         ((DictionaryActivity)this.target).finish();
         return;
      case 5:
         ((MainActivity.ConnectivityListener)this.target).activity.messageSnackBar.dismiss();
         return;
      // Only classId 6, from the ShopFragment constructor, reaches this branch.
      default:
         ((ShopFragment)this.target).loadRecyclerView();
      }
   }
}
