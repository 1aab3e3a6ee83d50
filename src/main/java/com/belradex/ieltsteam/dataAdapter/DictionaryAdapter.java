/*
 * Lists word pairs. Each row shows the "en" text underlined and the "fa" text below it, and
 * tapping the "en" text speaks it through text-to-speech. setDictionaryList replaces the list and
 * refreshes every row. Each holder creates its own TextToSpeech engine for US English at half
 * speed.
 */
package com.belradex.ieltsteam.dataAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.Dictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DictionaryAdapter extends RecyclerView.Adapter {

    public List<Dictionary> dictionaries = new ArrayList<>();
    public final Context context;

    public DictionaryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dictionaries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((WordsViewHolder) holder).bindDictionary(dictionaries.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context)
                .inflate(R.layout.layout_dictionary, parent, false);
        return new WordsViewHolder(viewItem);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDictionaryList(List<Dictionary> dictionaries) {
        this.dictionaries = dictionaries;
        notifyDataSetChanged();
    }

    public static class WordsViewHolder extends RecyclerView.ViewHolder {

        public final TextView txvEnWord;
        public final TextView txvFaWord;
        public final TextToSpeech textToSpeech;

        public WordsViewHolder(@NonNull View itemView) {
            super(itemView);
            txvEnWord = itemView.findViewById(R.id.txvEnWord);
            txvFaWord = itemView.findViewById(R.id.txvFaWord);

            // The engine starts up asynchronously. US English is set in the callback only when the
            // status is not ERROR, while the 0.5 speech rate below is set at once.
            textToSpeech = new TextToSpeech(itemView.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status != TextToSpeech.ERROR) {
                        textToSpeech.setLanguage(Locale.US);
                    }
                }
            });
            textToSpeech.setSpeechRate(0.5f);

        }

        public void bindDictionary(Dictionary dictionary) {
            // The underline covers the whole word, from 0 to its length.
            SpannableString content = new SpannableString(dictionary.getEn());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

            txvEnWord.setText(content);
            txvFaWord.setText(dictionary.getFa());
            // Each carriage return becomes a line break plus "*", so "a\rb" shows "a" and then
            // "*b" on the next line.
            txvFaWord.setText(dictionary.getFa().replaceAll("\r", "\n*"));
            // Replaced on each bind so a recycled row speaks its current word. QUEUE_FLUSH cuts
            // off any word still being spoken.
            txvEnWord.setOnClickListener((v) -> {
                textToSpeech.speak(dictionary.getEn(), TextToSpeech.QUEUE_FLUSH, null);
            });
        }
    }
}
