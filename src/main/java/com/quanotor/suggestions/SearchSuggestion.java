/*
 * Holds one suggestion row: the text shown, a type code that SuggestionViewHolder uses to choose
 * header or item binding, and a database id.
 */
package com.quanotor.suggestions;

public class SearchSuggestion {

    private final String title;
    private int id; // for database
    private String type;

    /**
     * -1 marks rows without a database entry.
     */
    public SearchSuggestion(String title, String type) {
        this.title = title;
        this.type = type;
        this.id = -1;
    }

    public SearchSuggestion(String title, String type, int id) {
        this.title = title;
        this.type = type;
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getType(){
        return type;
    }


}
