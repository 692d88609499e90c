-- Tables and sequences that the code's SQL names, in the plainest types. Loaded into the
-- database Main.SID_DB names by stubs/db/start.sh.
create table program_log (username varchar(50), programs varchar(100), seq varchar(50));
create table sys_codes_local (code_tp varchar(50), code_ref varchar(100), descr varchar(200));

-- Whole numbers that the code reads with getInt/getFloat or that its row maps turn into "0" when
-- NULL are int (MariaDB reports decimal columns as DECIMAL, which those maps leave out). Dates are
-- datetime. The look-ups filter HIST_FLG with "!='Y'" and "='N' or =' '", and no insert sets it,
-- so it starts as 'N'; the other flags the look-ups filter on start the same way.

-- Pre-gate registrations: one row per container (or per truck for truck-loosing) at the gate.
create table ctpre_in_gate (
    gate_seqs varchar(50), container_key int, container_no varchar(50), truck_id varchar(50),
    chassis_id varchar(50), driver_id varchar(50), gate_in varchar(10), gate_in_time datetime,
    gate_out varchar(10), gate_out_time datetime, remarks varchar(500), create_date datetime,
    create_by varchar(50), update_date datetime, update_by varchar(50), truck_weight int,
    chassis_weight int, truck_regist varchar(50), chassis_regist varchar(50), undo_time datetime,
    undo_by varchar(50), job_type varchar(10), job_no varchar(50), ctr_size int, ctr_type varchar(10),
    ctr_status varchar(10), iso varchar(10), seal_no varchar(50), oi varchar(10), service_cd varchar(10),
    clossing varchar(50), is_driver_spv varchar(10), dangerous_yn varchar(10),
    dangerous_lable_yn varchar(10), imo_code varchar(50), ves_id varchar(50), gate_no varchar(50),
    jenis_doc varchar(10), peb_exp_no varchar(50), pib_imp_no varchar(50), tgl_doc datetime,
    gate_out_no varchar(50), batch_no varchar(50), damage_code varchar(50), damage_pos varchar(50),
    weight_in int, weight_out int, chassis_type varchar(50), truck_type varchar(50),
    order_no varchar(50), pos_ctr varchar(10), truck_seqs varchar(50), rd varchar(50),
    tl_yn varchar(10), disch_port varchar(10), fdisch_port varchar(10), load_port varchar(10),
    orig_port varchar(10), chilled_temp varchar(10), hist_flg varchar(10) default 'N',
    stack_on_trk datetime, stack_on_yard datetime, in_oper varchar(50), out_oper varchar(50),
    undo_oper varchar(50), id_rfid varchar(50));
create sequence gate_seq;
create sequence trk_in_seq;
create sequence pre_seq;

create table ctpre_buffer (gate_seqs varchar(50), out_park_ts datetime, in_buffer_ts datetime);
create table ctpre_ocr (ocr_no varchar(50), gate_no varchar(50), ocr_type varchar(10));
create table truck_bat_temp (batch_no varchar(50), in_use varchar(10) default 'N', driver_id varchar(50),
    update_date datetime, update_by varchar(50));
create table truck_master2 (truck_code varchar(50), police_no varchar(50), truck_weight int,
    total_weight_ht_ch int, bbg_yn varchar(10));
create table id_registration_data (id_number varchar(50), status varchar(10), valid_date datetime);
create table wt_gate_map (gate_no varchar(50), ip_addr varchar(50), weight int, upd_ts datetime);
create table log_rfid (driver_id varchar(50), gate_no varchar(50), operation varchar(50),
    upd_ts datetime, message varchar(200), success_yn varchar(10));
create table master_gate_devices (device varchar(10), gate_no varchar(50));
create table master_gate (gate_no varchar(50), in_out varchar(10));
-- master_gate is joined to this table without qualifying allow_2_box and fe: they live here only.
create table master_gate_rules (gate_no varchar(50), id varchar(10), exp_imp varchar(10),
    tl varchar(10), fe varchar(10), allow_2_box varchar(10));
create table sys_codes (code_tp varchar(50), code_ref varchar(100), descr varchar(200));

-- Containers, their announcements and their state in the yard.
create table item (item_key int, item_no varchar(50), hist_flg varchar(10) default 'N',
    is_damaged varchar(10));
-- item_location is joined to ctpre_in_gate without qualifying ctpre_in_gate's columns: it has
-- none of them.
create table item_location (item_key int, stk_pch varchar(10), stk_class varchar(10),
    stack varchar(50));
create table item_damage (item_key int, damage_code varchar(50), damage_pos varchar(50),
    damage_level varchar(10), damage_desc varchar(200), fixedup_ts datetime,
    fixedup_oper varchar(50), crt_ts datetime, remarks varchar(500), userid varchar(50));
create table item_comments (item_key int, comment_cd varchar(100), comments varchar(200),
    upd_ts datetime, userid varchar(50));
create table item_stops (item_key int, clr_by varchar(50));
create table item_bayplan (container_no varchar(50));
create table item_stayonboard (container_no varchar(50), ves_id varchar(50),
    disc_load_trans_shift varchar(10));
create table item_clossing_clearence (item_key int, pe_no varchar(50));
create table item_image (item_key int, item_img longblob, item_no varchar(50), crt_ts datetime,
    crt_by varchar(50), upd_ts datetime, upd_by varchar(50), img_seq int);
create table master_container (container_no varchar(50), iso_code varchar(10), ctr_size int,
    ctr_type varchar(10), created_date datetime, update_time datetime, created_userid varchar(50),
    update_userid varchar(50), mgw int);
create table anne_container (container_key int, container_no varchar(50), ke_no varchar(50),
    ves_id varchar(50), ves_code varchar(50), voy_out varchar(50), bat_no varchar(50),
    hist_yn varchar(10) default 'N');
create table anni_container (container_key int, container_no varchar(50), ctr_type varchar(10),
    active_to_dt datetime, reefer_to_dt datetime, hist_yn varchar(10) default 'N');
create table invoice_header (order_no varchar(50), active_to_dt datetime, created_date datetime);
create table vessels (ves_code varchar(50), ves_name varchar(100));
create table vessel_details (ves_id varchar(50), recv_ctr_cutoff_ts datetime);
-- plugin.LOV shows the DESCRIPTION column of this table with readable labels.
create table vessel_audit (description varchar(200));

-- Alerts and the TOPX interface tables (TG2ALTERR has TG2ALT's columns in TG2ALT's order).
create table alert_mon (trx_id varchar(50), trx_nm varchar(100), trx_type varchar(50),
    crt_by varchar(50), code varchar(50), e_from varchar(200), e_to varchar(1000),
    e_cc varchar(1000), e_sbj varchar(200), e_content varchar(4000));
create table tg2alt (tgsqno bigint, tgifmg varchar(10), tgcpfg varchar(10) default 'N',
    tgadat varchar(8), tgatim varchar(6), tgudat varchar(8), tgutim varchar(6));
create table tg2alterr (tgsqno bigint, tgifmg varchar(10), tgcpfg varchar(10) default 'N',
    tgadat varchar(8), tgatim varchar(6), tgudat varchar(8), tgutim varchar(6));
create table tg2trk (tgsqno bigint, tgcpfg varchar(10) default 'N', tgudat varchar(8),
    tgutim varchar(6));

-- The yard's truck entries (database topoklt).
create table topoklt.trucks (id int, registration_number varchar(50), rfid varchar(50));
create table topoklt.entry_info (truck_id int, command_id int, block_id varchar(50),
    crt_ts datetime);

