// Stand-in for Amazon GameCircle (com.amazon.ags.api.achievements), written from the game's calls.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.RequestResponse;

public class UpdateProgressResponse extends RequestResponse {
    public UpdateProgressResponse(boolean error, Object[] userData) {
        super(error, userData);
    }
}
