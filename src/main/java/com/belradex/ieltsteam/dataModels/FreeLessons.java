package com.belradex.ieltsteam.dataModels;

/**
 * One free lesson: its title and the file address taken from the post's excerpt.
 */
@SuppressWarnings("All")
public class FreeLessons {
    public String title;
    public String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public static class FreeLessonsTitle {
        public String rendered;
    }

    public static class FreeLessonsExcerpt {
        public String rendered;
    }
}
