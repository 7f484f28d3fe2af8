/*
 * Holds the result of loading one page for a page-data iterator: either a list of items or a list
 * of errors. The private constructor only stores the iterator, and the static factories fill in
 * the rest. Success or failure is decided only by whether the error list has entries.
 */
package com.dralanor.scratch.core.pager.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.operation.SCRATCHCancelledError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.pager.SCRATCHPageData;
import com.dralanor.scratch.core.pager.SCRATCHPageDataIterator;

import java.util.Collections;
import java.util.List;

public class SCRATCHPageDataImpl<T> implements SCRATCHPageData<T> {

    private final SCRATCHPageDataIterator<T> pageDataIterator;
    private List<? extends T> items;
    private List<? extends SCRATCHOperationError> errors;

    private SCRATCHPageDataImpl(SCRATCHPageDataIterator<T> pageDataIterator) {
        this.pageDataIterator = pageDataIterator;
    }

    public static <T> SCRATCHPageDataImpl<T> createSuccess(SCRATCHPageDataIterator<T> pageDataIterator, List<? extends T> items) {
        // Success pages leave errors unset, so they report no errors.
        SCRATCHPageDataImpl<T> pageData = new SCRATCHPageDataImpl(pageDataIterator);
        pageData.items = items;
        return pageData;
    }

    public static <T> SCRATCHPageDataImpl<T> createWithErrors(SCRATCHPageDataIterator<T> pageDataIterator, List<SCRATCHOperationError> errors) {
        SCRATCHPageDataImpl<T> pageData = new SCRATCHPageDataImpl(pageDataIterator);
        // Items stay null here. An empty error list would still count as a success page with no
        // items.
        pageData.errors = errors;
        return pageData;
    }

    public static <T> SCRATCHPageDataImpl<T> createCancelled(SCRATCHPageDataIterator<T> pageDataIterator) {
        SCRATCHPageDataImpl<T> pageData = new SCRATCHPageDataImpl(pageDataIterator);
        // Cancellation is stored as an error, so a cancelled page reports hasErrors true and
        // isSuccess false.
        pageData.errors = Collections.singletonList(SCRATCHCancelledError.defaultError);
        return pageData;
    }

    /**
     * Points at the same item and error lists as the existing page, under a different iterator;
     * later changes to those lists show in both pages.
     */
    public static <T> SCRATCHPageDataImpl<T> createCopy(SCRATCHPageDataIterator<T> pageDataIterator, SCRATCHPageDataImpl<T> existingPage) {
        SCRATCHPageDataImpl<T> pageData = new SCRATCHPageDataImpl(pageDataIterator);
        pageData.items = existingPage.items;
        pageData.errors = existingPage.errors;
        return pageData;
    }

    @Override
    public SCRATCHPageDataIterator<T> pageDataIterator() {
        return pageDataIterator;
    }

    @Override
    public List<? extends T> getItems() {
        return items;
    }

    @Override
    public boolean hasErrors() {
        // isSuccess is defined as the negation of this, so the two are always opposite.
        return SCRATCHCollectionUtils.isNotEmpty(this.errors);
    }

    @Override
    public boolean isSuccess() {
        return !hasErrors();
    }

    @Override
    public List<? extends SCRATCHOperationError> getErrors() {
        return errors;
    }

}
