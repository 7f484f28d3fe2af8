/*
 * Shows a two-row list of switches for the delete and reorder permissions held in an
 * AccessPermissions object that comes from the fragment arguments. onCreate reads that object and
 * builds the adapter, then onViewCreated binds the list and attaches the adapter. Binding a row
 * copies the title and current value from the object. Tapping a row flips the value on the same
 * object and rebinds that row, so the switch follows the object. The fixed item count and the
 * three position switches in the adapter have to agree on which position means which permission.
 */
package com.misalia.android.ui.player;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseFragment;
import com.misalia.android.ui.player.model.AccessPermissions;

public class ZalreTorSettingsFragment extends BaseFragment {

    /**
     * Callers must put the permissions in the arguments under this name.
     */
    private static String accessPermissionsKey = "accessPermissions";

    private AccessPermissions accessPermissions;

    @InjectView(R.id.rv_settings)
    RecyclerView settingsList;

    private PermissionsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AmpApplication.getComponent().inject(this);

        // The arguments' value under accessPermissionsKey must be an AccessPermissions, or this
        // cast throws. Rows read it when bound, so it has to be set before binding.
        accessPermissions = (AccessPermissions) getArguments().getSerializable(accessPermissionsKey);

        adapter = new PermissionsAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_party_settings, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // settingsList is null until this injection runs, so it has to come before setAdapter.
        ButterKnife.inject(this, view);
        settingsList.setAdapter(adapter);
    }

    /**
     * Being static, a row holds no fragment reference; its constructor fills the three views
     * straight from the inflated item layout.
     */
    public static class PermissionsRow extends RecyclerView.ViewHolder {

        @InjectView(R.id.rl_permissions_row)
        public LinearLayout llPermissionsRow;

        @InjectView(R.id.toggle_permissions)
        public Switch permissionToggle;

        @InjectView(R.id.toggle_title)
        public TextView permissionTitle;

        public PermissionsRow(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    private class PermissionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private String getPermissionTitle(int position) {
            // Titles are plain literals, and any position other than 0 or 1 gets null.
            switch (position) {
                case 0:
                    return "Can Delete";
                case 1:
                    return "Can Reorder";
                default:
                    return null;
            }
        }

        /**
         * Reads the live object on every bind, so a rebind after a toggle shows the new value; a
         * null accessPermissions here throws.
         */
        private boolean isPermissionEnabled(int position) {
            switch (position) {
                case 0:
                    return accessPermissions.canDelete();
                case 1:
                    return accessPermissions.canReorder();
                default:
                    return false;
            }
        }

        /**
         * Flips the value at this position through its setter. Other positions are ignored.
         */
        private void togglePermission(int position) {
            switch (position) {
                case 0:
                    accessPermissions.setCanDelete(!accessPermissions.canDelete());
                    break;
                case 1:
                    accessPermissions.setCanReorder(!accessPermissions.canReorder());
                    break;
                default:
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.social_party_access_permission_row, parent, false);
            return new PermissionsRow(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PermissionsRow permissionsRow = (PermissionsRow) holder;

            permissionsRow.permissionTitle.setText(getPermissionTitle(position));
            permissionsRow.permissionToggle.setChecked(isPermissionEnabled(position));
            // The listener sits on the whole row and is replaced on each bind. The position it
            // captures stays valid because rows are never added or removed.
            permissionsRow.llPermissionsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePermission(position);
                    // Rebinding runs isPermissionEnabled again, so the switch is set from the
                    // flipped value; for example, a canDelete of false becomes true and row 0 is
                    // shown checked.
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Must match the cases handled in getPermissionTitle, isPermissionEnabled and
            // togglePermission; a third row would show no title and an unchecked switch that never
            // changes.
            return 2;
        }
    }
}
